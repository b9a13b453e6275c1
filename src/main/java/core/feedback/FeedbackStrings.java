package core.feedback;

/**
 * Text that the feedback mail shows the user.
 */
public class FeedbackStrings {
    public static String sendErrorText = "No mail app found";
}
