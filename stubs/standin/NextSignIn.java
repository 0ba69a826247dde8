/*
 * Part of the sign-in stand-ins (Facebook, Google, Twitter): the outcome a test chose for the next
 * sign-in of one provider. It applies once, then goes back to success.
 */
package standin;

public final class NextSignIn {
    public static final int SUCCESS = 0, CANCEL = 1, FAIL = 2;

    private int mNext = SUCCESS;

    public synchronized void set(int outcome) {
        if (outcome != SUCCESS && outcome != CANCEL && outcome != FAIL) {
            throw new IllegalArgumentException("Unknown sign-in outcome: " + outcome);
        }
        mNext = outcome;
    }

    public synchronized int take() {
        int outcome = mNext;
        mNext = SUCCESS;
        return outcome;
    }
}
