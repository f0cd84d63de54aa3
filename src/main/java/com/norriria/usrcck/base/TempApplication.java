package com.norriria.usrcck.base;

import android.app.Application;

/**
 * Base application of the SDK; BstApp adds the relays to NorriRiaManager.
 */
public class TempApplication extends Application {
}
