/*
 * Stages reported for each ad, sent by name as the event parameter.
 */
package com.raldarex.fruit.adv;

public enum AdvEventType {
    REQUEST, SHOW, CLICK
}
