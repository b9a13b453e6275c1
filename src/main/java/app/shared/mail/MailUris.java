package app.shared.mail;

/**
 * The selector's data: only apps that handle mailto: may send the feedback mail.
 */
public class MailUris {
    public static String selectorUri = "mailto:";
}
