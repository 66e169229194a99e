/*
 * Lets an activity hold the fragment that should see back presses.
 */
package com.garvalio.baseframe.backpressed;

/**
 * 由Activity实现，记录当前处理BACK键的Fragment
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
