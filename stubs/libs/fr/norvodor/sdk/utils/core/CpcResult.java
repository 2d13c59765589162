// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the result codes
// every SDK call returns, with a message and an optional cause. Written from the SDK's callers.
package fr.norvodor.sdk.utils.core;

public final class CpcResult {

    private CpcResult() {
    }

    /**
     * Result of an operation. The message and cause are set on the shared constant by the callers
     * (RESULT.ERROR.setCause(e)), so they describe the last failure reported with that code.
     */
    public enum RESULT {
        OK("Success"),
        ERROR("Error"),
        INVALID_PARAM("Invalid parameter"),
        OPEN_FAIL("Open failed"),
        ALREADY_OPENED("Already opened"),
        ALREADY_SET("Already set"),
        BUSY("Busy"),
        INVALID_PROCEDURE("Invalid procedure"),
        NOT_AUTHORIZED("Not authorized"),
        NOT_FOUND("Not found"),
        NOT_IMPLEMENTED("Not implemented"),
        PARSE_ERROR("Parse error");

        private final String defaultMessage;
        private volatile String message;
        private volatile Throwable cause;

        RESULT(String defaultMessage) {
            this.defaultMessage = defaultMessage;
        }

        public String getMessage() {
            String m = message;
            return m != null ? m : defaultMessage;
        }

        public RESULT setMessage(String message) {
            this.message = message;
            return this;
        }

        public Throwable getCause() {
            return cause;
        }

        public RESULT setCause(Throwable cause) {
            this.cause = cause;
            this.message = cause == null ? null : defaultMessage + ": " + cause;
            return this;
        }
    }

    /**
     * Exception carrying a {@link RESULT}, thrown where a non-OK result has to leave a stream.
     */
    public static class ResultException extends Exception {
        private final RESULT result;

        public ResultException(RESULT result) {
            super(result == null ? null : result.getMessage());
            this.result = result;
        }

        public ResultException(String message, RESULT result) {
            super(message);
            this.result = result;
        }

        public RESULT getResult() {
            return result;
        }
    }
}
