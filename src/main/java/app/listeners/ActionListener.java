/*
 * Callback interface that receives one Action through its handle method.
 */
package app.listeners;

import actions.Action;

public interface ActionListener {
    void handle(Action name);
}
