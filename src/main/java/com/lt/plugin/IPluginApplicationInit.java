/*
 * Marks plugins that receive the Application object through initApplication when the runtime
 * initialises them.
 */
package com.lt.plugin;

import android.app.Application;

/** A plugin that the runtime initialises when the application starts. */
public interface IPluginApplicationInit extends IPlugin {
    void initApplication(Application app);
}
