/*
 * Carries no data; its class is all it says.
 */
package appnew.radiosyou.data.eventbus;

public class StopEvent {
}
