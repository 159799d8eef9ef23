package com.elvodex.framework.utils.screen
