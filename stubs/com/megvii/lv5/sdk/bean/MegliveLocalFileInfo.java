/*
 * Stand-in for the Megvii liveness SDK's MegliveLocalFileInfo (com.megvii.lv5.sdk.bean, a
 * device-bound SDK that no registry serves): the local files of a liveness check, a type only.
 */
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
}
