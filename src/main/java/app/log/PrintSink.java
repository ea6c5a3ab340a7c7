/*
 * Writes each line given to w0 to a target chosen by kind: 0 means a PrintStream, and every other
 * value means a PrintWriter.
 */
package app.log;

import java.io.PrintStream;
import java.io.PrintWriter;

import t6.c_2;

public final class PrintSink extends c_2 {
    public final int kind;
    public final Object target;

    public PrintSink(Object target, int kind) {
        this.kind = kind;
        // The target must match kind, or the cast in w0 fails with ClassCastException.
        this.target = target;
    }

    @Override
    public final void w0(String line) {
        switch (this.kind) {
            case 0:
                ((PrintStream) this.target).println((Object) line);
                break;
            default:
                ((PrintWriter) this.target).println((Object) line);
                break;
        }
    }
}
