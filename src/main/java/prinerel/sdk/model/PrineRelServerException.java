package prinerel.sdk.model;

/**
 * The server answered, but not with what was asked for. ServerResponseCode is the HTTP code.
 */
public class PrineRelServerException extends Exception {
    public int ServerResponseCode;

    public PrineRelServerException(int serverResponseCode, String message) {
        super(message);
        ServerResponseCode = serverResponseCode;
    }
}
