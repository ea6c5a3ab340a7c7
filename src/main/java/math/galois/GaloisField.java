/*
 * Does arithmetic modulo the prime 929 with lookup tables built once into the shared INSTANCE.
 * expTable holds the powers of 3 and logTable their exponents, which assumes 3 reaches every
 * nonzero value.
 */
package math.galois;

import y2.GaloisPolynomial;

public final class GaloisField {
    public static final GaloisField INSTANCE;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;

    public GaloisField() {
        int[] expoTable = new int[929];
        this.expTable = expoTable;
        this.logTable = new int[929];
        int primitive = 1;
        for (int index = 0; index < 929; index++) {
            this.expTable[index] = primitive;
            primitive = (primitive * 3) % 929;
        }
        // Stops before index 928, since 3^928 is 1 again and would overwrite logTable[1] = 0.
        for (int index = 0; index < 928; index++) {
            this.logTable[expoTable[index]] = index;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        this.one = new GaloisPolynomial(this, new int[]{1});
    }

    public int inverse(int originalValue) {
        if (originalValue == 0) {
            throw new ArithmeticException();
        }
        // Reads 3^(928 - log a). For example, inverse(3) is expTable[927] = 310, since 3 * 310 =
        // 930 ≡ 1. inverse(1) needs the 929th entry, expTable[928] = 1.
        return this.expTable[(929 - this.logTable[originalValue]) - 1];
    }

    public int multiply(int firstValue, int secondValue) {
        // multiply(3, 9) reads expTable[(1 + 2) % 928] = 27. Zero has no logarithm, so it is
        // checked first. Arguments outside 0..928 fall outside the tables.
        return (firstValue == 0 || secondValue == 0) ? 0 : this.expTable[(this.logTable[firstValue] + this.logTable[secondValue]) % 928];
    }

    static {
        GaloisField galoisField = new GaloisField();
        INSTANCE = galoisField;
    }
}
