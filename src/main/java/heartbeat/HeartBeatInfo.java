/*
 * Declares the query that reports which heartbeat is due, plus the status enum, whose fixed
 * integer codes run from 0 to 3.
 */
package heartbeat;

public interface HeartBeatInfo {
    HeartBeatStatus getHeartBeatInfo();

    public static enum HeartBeatStatus {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        private final int code;

        private HeartBeatStatus(int numeric) {
            this.code = numeric;
        }

        public int getCode() {
            return this.code;
        }

    }
}
