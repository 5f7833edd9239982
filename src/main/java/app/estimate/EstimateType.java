package app.estimate;

/**
 * The parts of a printed estimate slip, in the order the slip can print them: the original
 * estimate, the changed (re-priced) estimate and the bill details. SlipPrinter matches them by name.
 */
public enum EstimateType {
    Original_Estimate,
    Changed_Estimate,
    Bill_Details
}
