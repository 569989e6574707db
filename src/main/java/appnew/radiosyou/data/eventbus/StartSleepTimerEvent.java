/*
 * Has no fields; the class alone is the message.
 */
package appnew.radiosyou.data.eventbus;

public class StartSleepTimerEvent {
}
