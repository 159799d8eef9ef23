/*
 * An empty class with no fields or methods.
 */
package com.elvodex.framework.utils.cell;

public class CellInfoManager {
}
