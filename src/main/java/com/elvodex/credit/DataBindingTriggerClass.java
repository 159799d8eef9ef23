/*
 * Empty class whose only content is the data binding BindingBuildInfo marker annotation.
 */
package com.elvodex.credit;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
    
}
