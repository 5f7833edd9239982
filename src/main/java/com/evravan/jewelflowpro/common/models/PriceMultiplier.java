package com.evravan.jewelflowpro.common.models;

/**
 * One band of the user's price multiplier from the login response ("price_multiplier"): prices
 * from priceFrom up to priceTo are multiplied by multiplyValue. Kept as text, as the server sends
 * it; the list is stored as JSON in the "valvaro" preferences.
 */
public final class PriceMultiplier {
   public String priceFrom = "";
   public String priceTo = "";
   public String multiplyValue = "";
}
