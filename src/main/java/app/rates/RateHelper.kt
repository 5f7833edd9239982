package app.rates

/**
 * Rate helper that JfLiveRates creates with each rate feed; the feed keeps it for its lifetime and
 * calls none of its members.
 */
class RateHelper
