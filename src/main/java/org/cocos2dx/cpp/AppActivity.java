package org.cocos2dx.cpp;

import com.mk.common.MKActivity;

/** The launcher activity. */
public class AppActivity extends MKActivity {
}
