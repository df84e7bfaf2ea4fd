package event

/** Posted when the daily page changes what it shows. */
class DailyNotifyEvent
