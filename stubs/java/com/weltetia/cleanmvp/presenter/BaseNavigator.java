// Stand-in for the app's MVP library (cleanmvp): the base of a screen's navigator.
package com.weltetia.cleanmvp.presenter;

public class BaseNavigator {
}
