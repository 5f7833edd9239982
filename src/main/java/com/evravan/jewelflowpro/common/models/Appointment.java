/*
 * Holds one booked service appointment as public fields; the attribute and option lists start
 * empty, and date, time slot, quantity and status start as fixed placeholder strings.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

public final class Appointment {
   public final ArrayList<Attribute2> attributes = new ArrayList<>();
   public String customerName;
   public String customerPhone;
   public String date = "18-feb-2020";
   public String notes;
   public final ArrayList<OptionGroup> options = new ArrayList<>();
   public String quantity = "1";
   public String serviceName;
   public String status = "Pending";
   public String timeSlot = "11:00 Am - 12:pm";

}
