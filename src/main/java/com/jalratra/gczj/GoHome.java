package com.jalratra.gczj;

/**
 * EventBus event: the home tab is to be shown again.
 */
public class GoHome {
}
