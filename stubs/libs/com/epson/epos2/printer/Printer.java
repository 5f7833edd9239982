// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.Printer), which no registry reachable
// here serves. It keeps the command buffer the app builds; with no ePOS2 transport in this
// build, connect fails with ERR_CONNECT, so the app reports "Printer not connected".
package com.epson.epos2.printer;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Printer {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int CUT_FEED = 1;
    public static final int PARAM_DEFAULT = -2;

    private final int series;
    private final int lang;
    private final Context context;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private ReceiveListener listener;
    private String target;
    private boolean inTransaction;
    private final PrinterStatusInfo status = new PrinterStatusInfo();

    public Printer(int series, int lang, Context context) throws Epos2Exception {
        this.series = series;
        this.lang = lang;
        this.context = context;
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        if (target == null || target.isEmpty()) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        // No ePOS2 transport (TCP/BT/USB) is available to this build.
        throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
    }

    public void disconnect() throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        target = null;
        status.connection = 0;
        status.online = 0;
    }

    public void beginTransaction() throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        inTransaction = true;
    }

    public void endTransaction() throws Epos2Exception {
        if (!inTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        inTransaction = false;
    }

    public PrinterStatusInfo getStatus() {
        return status;
    }

    public void sendData(int timeout) throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        // Unlike the ePOS2 SDK, which transmits the buffered commands and reports the result later
        // through onPtrReceive, this stub discards the buffer and calls the listener at once with
        // code 0 and an empty job id.
        buffer.reset();
        if (listener != null) {
            listener.onPtrReceive(this, 0, status, "");
        }
    }

    public void clearCommandBuffer() {
        buffer.reset();
    }

    public void addCommand(byte[] data) throws Epos2Exception {
        buffer.write(data, 0, data.length);
    }

    public void addText(String text) throws Epos2Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        buffer.write(b, 0, b.length);
    }

    public void addTextAlign(int align) throws Epos2Exception {
        addCommand(new byte[]{27, 97, (byte) align});
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
        addCommand(new byte[]{29, 33, (byte) (((width - 1) << 4) | (height - 1))});
    }

    public void addTextSmooth(int smooth) throws Epos2Exception {
        addCommand(new byte[]{29, 98, (byte) smooth});
    }

    public void addFeedLine(int lines) throws Epos2Exception {
        addCommand(new byte[]{27, 100, (byte) lines});
    }

    public void addCut(int type) throws Epos2Exception {
        addCommand(new byte[]{29, 86, (byte) type});
    }
}
