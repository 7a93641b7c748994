// Stand-in for the app's MVP library (cleanmvp): an event handed to presenters.
package com.weltetia.cleanmvp.common;

public class BaseEvent {
}
