package com.evravan.jewelflowpro.common.models;

import app.ui.AppConfig;

public final class CurrencyRate {
   public String code;
   public String country;
   public String name;
   public String rate;
   public String symbol;

   // Divides by the selected currency's rate, or by 1 when no currency is selected or its rate is zero.
   public static double convertToBaseRate(double amount) {
      double rate;
      if(AppConfig.getInstance().currencies != null
              && AppConfig.getInstance().currencies.size() > AppConfig.getInstance().selectedCurrencyIndex) {
         rate = Double.parseDouble(AppConfig.getInstance().currencies.get(AppConfig.getInstance().selectedCurrencyIndex).rate);
         if(Double.parseDouble(AppConfig.getInstance().currencies.get(AppConfig.getInstance().selectedCurrencyIndex).rate) == 0.0D) {
            rate = 1.0D;
         }
      } else {
         rate = 1.0D;
      }

      return amount / rate;
   }
}
