/*
 * One prebuilt table set is shared through INSTANCE, and multiplication and inversion become
 * additions of discrete logarithms, with operands expected in 0 to 928.
 */
package numeric.field;

// Arithmetic modulo 929, with exponent and logarithm tables built from the generator 3.
public final class ResidueField {
    public static final ResidueField INSTANCE = new ResidueField();
    
    public final int[] expTable;
    public final int[] logTable;
    
    public final FieldElement zero;
    public final FieldElement one;
    
    public ResidueField() {
        expTable = new int[929];
        logTable = new int[929];
        
        int x = 1;
        for (int i = 0; i < 929; i++) {
            expTable[i] = x;
            x = (x * 3) % 929;
        }
        // Only 928 entries are logged because expTable[928] is 1 again and would overwrite
        // logTable[1] with 928.
        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }
        
        zero = new FieldElement(this, new int[] {0});
        one = new FieldElement(this, new int[] {1});
    }
    
    public final int add(int a, int b) {
        return (a + b) % 929;
    }
    
    public final int multiply(int a, int b) {
        if (a == 0 || b == 0)
            return 0;
        
        int logA = logTable[a];
        int logB = logTable[b];
        // Logs add modulo 928, the group order: 3 times 9 gives logs 1 and 2, sum 3, result
        // expTable[3] = 27.
        int sum = (logA + logB) % 928;
        
        return expTable[sum];
    }
    
    public final int inverse(int coeff) {
        if (coeff == 0)
            throw new ArithmeticException();
        
        int log = logTable[coeff];
        // For coeff 1 the log is 0, so index 928 is read, hence 929 table entries; for 3 this
        // yields 310, since 3 times 310 is 930.
        int inv = 928 - log;
        
        return expTable[inv];
    }
}
