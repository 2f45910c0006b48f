package com.pellalix.menueditor;

/**
 * Class to hold the result of an FTP command
 *
 */
public class FtpCommandResult {

    /**
     * On success isSuccess is true and message stays null; only Failure sets a message.
     */
    public boolean isSuccess;
    public String message;

    /**
     *
     * @return the command result object
     */
    public static FtpCommandResult Success()
    {
        FtpCommandResult ftpCommandResult = new FtpCommandResult();
        ftpCommandResult.isSuccess = true;
        return ftpCommandResult;
    }

    /**
     *
     * @param message to be displayed
     * @return the command result object
     */
    public static FtpCommandResult Failure(String message)
    {
        FtpCommandResult ftpCommandResult = new FtpCommandResult();
        ftpCommandResult.isSuccess = false;
        ftpCommandResult.message = message;
        return ftpCommandResult;
    }


}
