/*
 * Has no fields; its class is the only information it carries.
 */
package appnew.radiosyou.data.eventbus;

public class PlayEvent {
}
