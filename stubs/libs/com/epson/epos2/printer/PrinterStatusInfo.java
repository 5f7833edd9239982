// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer): a printer's status snapshot.
// Values follow the SDK: connection/online 1 = true, paper 0 = OK, errorStatus 0 = no error.
package com.epson.epos2.printer;

public class PrinterStatusInfo {
    int connection;
    int online;
    int paper;
    int paperFeed;
    int panelSwitch;
    int coverOpen;
    int autoRecoverError;
    int errorStatus;
    int batteryLevel = 6;

    public int getConnection() { return connection; }
    public int getOnline() { return online; }
    public int getPaper() { return paper; }
    public int getPaperFeed() { return paperFeed; }
    public int getPanelSwitch() { return panelSwitch; }
    public int getErrorStatus() { return errorStatus; }
    public int getCoverOpen() { return coverOpen; }
    public int getAutoRecoverError() { return autoRecoverError; }
    public int getBatteryLevel() { return batteryLevel; }
}
