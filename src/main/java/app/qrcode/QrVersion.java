/*
 * Static table of thirty symbol versions, built once when the class loads: versions 1 to 24 are
 * square and 25 to 30 are rectangular. Each version records its full size, its data-region size
 * and its error-correction block layout, from which the constructor derives the total codeword
 * count. VERSIONS holds them in version order, so version n sits at index n - 1.
 */
package app.qrcode;

public final class QrVersion {

    /**
     * 30 entries: buildBasicVersions fills indexes 0 to 23 and buildMicroVersions fills 24 to 29;
     * for example, VERSIONS[24] is version 25.
     */
    public static final QrVersion[] VERSIONS = buildVersions();

    public final int versionNumber;
    /**
     * In every row of the tables, width is a whole multiple of dataWidth + 2 and height a whole
     * multiple of dataHeight + 2; for example, version 16 has 64 = 4 × (14 + 2).
     */
    public final int width;
    public final int height;
    public final int dataWidth;
    public final int dataHeight;
    /**
     * Data plus error-correction codewords over all blocks, computed once in the constructor.
     */
    public final int totalCodewords;
    public final EcBlocks ecBlocks;

    public QrVersion(int versionNumber,
                     int width,
                     int height,
                     int dataWidth,
                     int dataHeight,
                     EcBlocks ecBlocks) {
        this.versionNumber = versionNumber;
        this.width         = width;
        this.height        = height;
        this.dataWidth     = dataWidth;
        this.dataHeight    = dataHeight;
        this.ecBlocks      = ecBlocks;
        // Every block of a group carries its data codewords plus the shared ecCodewordsPerBlock.
        // Version 1: 1 × (3 + 5) = 8; version 15: 2 × (102 + 42) = 288; version 24: 8 × (156 + 62)
        // + 2 × (155 + 62) = 2178.
        int total = 0;
        int ecCodewords = ecBlocks.getEcCodewordsPerBlock();
        EcBlockGroup[] groups = ecBlocks.getEcBlocks();
        for (EcBlockGroup group : groups) {
            int count = group.getCount();
            total += count * (group.getDataCodewords() + ecCodewords);
        }
        this.totalCodewords = total;
    }

    ////////////////////////////////////////////////////////////////////
    // Inner types
    ////////////////////////////////////////////////////////////////////

    /**
     * Error-correction blocks configuration for a version.
     */
    public static final class EcBlocks {
        /**
         * Error-correction codewords added to every block, in all groups.
         */
        public final int ecCodewordsPerBlock;
        public final EcBlockGroup[] ecBlocks;

        /**
         * Single-group layout, the form every version except 24 uses.
         */
        public EcBlocks(int ecCodewordsPerBlock, EcBlockGroup ecBlock) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.ecBlocks = new EcBlockGroup[]{ecBlock};
        }

        public EcBlocks(EcBlockGroup first, EcBlockGroup second) {
            // The two-group form fixes 62 check codewords per block; only version 24 uses it.
            this.ecCodewordsPerBlock = 62;
            this.ecBlocks = new EcBlockGroup[]{first, second};
        }

        int getEcCodewordsPerBlock() {
            return ecCodewordsPerBlock;
        }

        EcBlockGroup[] getEcBlocks() {
            return ecBlocks;
        }
    }

    /**
     * Describes one group of error-correction blocks.
     */
    public static final class EcBlockGroup {
        /**
         * Number of blocks in the group, each holding dataCodewords data codewords.
         */
        public final int count;
        public final int dataCodewords;

        public EcBlockGroup(int count, int dataCodewords) {
            this.count         = count;
            this.dataCodewords = dataCodewords;
        }

        int getCount() {
            return count;
        }

        int getDataCodewords() {
            return dataCodewords;
        }
    }

    /**
     * Prints only the number, for example "25" for the first rectangular version.
     */
    @Override
    public final String toString() {
        return String.valueOf(versionNumber);
    }

    ////////////////////////////////////////////////////////////////////
    // Version tables
    ////////////////////////////////////////////////////////////////////

    private static QrVersion[] buildVersions() {
        // Square versions go first; with the rectangular ones appended after them, index still
        // equals versionNumber - 1 everywhere.
        QrVersion[] base  = buildBasicVersions();
        QrVersion[] micro = buildMicroVersions();

        QrVersion[] all = new QrVersion[base.length + micro.length];
        System.arraycopy(base,  0, all, 0, base.length);
        System.arraycopy(micro, 0, all, base.length, micro.length);
        return all;
    }

    private static QrVersion[] buildBasicVersions() {
        // Versions 1 to 24 in order; width equals height in every row, and width / (dataWidth + 2)
        // steps from 1 to 2, 4 and 6.
        return new QrVersion[] {
                // One row per version 1–24 (full square codes)
                new QrVersion(1, 10, 10, 8, 8,
                        new EcBlocks(5, new EcBlockGroup(1, 3))),

                new QrVersion(2, 12, 12, 10, 10,
                        new EcBlocks(7, new EcBlockGroup(1, 5))),

                new QrVersion(3, 14, 14, 12, 12,
                        new EcBlocks(10, new EcBlockGroup(1, 8))),

                new QrVersion(4, 16, 16, 14, 14,
                        new EcBlocks(12, new EcBlockGroup(1, 12))),

                new QrVersion(5, 18, 18, 16, 16,
                        new EcBlocks(14, new EcBlockGroup(1, 18))),

                new QrVersion(6, 20, 20, 18, 18,
                        new EcBlocks(18, new EcBlockGroup(1, 22))),

                new QrVersion(7, 22, 22, 20, 20,
                        new EcBlocks(20, new EcBlockGroup(1, 30))),

                new QrVersion(8, 24, 24, 22, 22,
                        new EcBlocks(24, new EcBlockGroup(1, 36))),

                new QrVersion(9, 26, 26, 24, 24,
                        new EcBlocks(28, new EcBlockGroup(1, 44))),

                new QrVersion(10, 32, 32, 14, 14,
                        new EcBlocks(36, new EcBlockGroup(1, 62))),

                new QrVersion(11, 36, 36, 16, 16,
                        new EcBlocks(42, new EcBlockGroup(1, 86))),

                new QrVersion(12, 40, 40, 18, 18,
                        new EcBlocks(48, new EcBlockGroup(1, 114))),

                new QrVersion(13, 44, 44, 20, 20,
                        new EcBlocks(56, new EcBlockGroup(1, 144))),

                new QrVersion(14, 48, 48, 22, 22,
                        new EcBlocks(68, new EcBlockGroup(1, 174))),

                new QrVersion(15, 52, 52, 24, 24,
                        new EcBlocks(42, new EcBlockGroup(2, 102))),

                new QrVersion(16, 64, 64, 14, 14,
                        new EcBlocks(56, new EcBlockGroup(2, 140))),

                new QrVersion(17, 72, 72, 16, 16,
                        new EcBlocks(36, new EcBlockGroup(4, 92))),

                new QrVersion(18, 80, 80, 18, 18,
                        new EcBlocks(48, new EcBlockGroup(4, 114))),

                new QrVersion(19, 88, 88, 20, 20,
                        new EcBlocks(56, new EcBlockGroup(4, 144))),

                new QrVersion(20, 96, 96, 22, 22,
                        new EcBlocks(68, new EcBlockGroup(4, 174))),

                new QrVersion(21, 104, 104, 24, 24,
                        new EcBlocks(56, new EcBlockGroup(6, 136))),

                new QrVersion(22, 120, 120, 18, 18,
                        new EcBlocks(68, new EcBlockGroup(6, 175))),

                new QrVersion(23, 132, 132, 20, 20,
                        new EcBlocks(62, new EcBlockGroup(8, 163))),

                new QrVersion(24, 144, 144, 22, 22,
                        new EcBlocks(new EcBlockGroup(8, 156),
                                new EcBlockGroup(2, 155)))
        };
    }

    private static QrVersion[] buildMicroVersions() {
        // Versions 25 to 30, each taller than wide; height / (dataHeight + 2) is 1 or 2, and width
        // / (dataWidth + 2) is always 1.
        return new QrVersion[] {
                // Rectangular symbols
                new QrVersion(25, 8, 18, 6, 16,
                        new EcBlocks(7, new EcBlockGroup(1, 5))),

                new QrVersion(26, 8, 32, 6, 14,
                        new EcBlocks(11, new EcBlockGroup(1, 10))),

                new QrVersion(27, 12, 26, 10, 24,
                        new EcBlocks(14, new EcBlockGroup(1, 16))),

                new QrVersion(28, 12, 36, 10, 16,
                        new EcBlocks(18, new EcBlockGroup(1, 22))),

                new QrVersion(29, 16, 36, 14, 16,
                        new EcBlocks(24, new EcBlockGroup(1, 32))),

                new QrVersion(30, 16, 48, 14, 22,
                        new EcBlocks(28, new EcBlockGroup(1, 49)))
        };
    }
}
