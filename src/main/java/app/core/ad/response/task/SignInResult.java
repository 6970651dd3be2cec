package app.core.ad.response.task;

/** The answer of a sign-in by video: whether it counted and the reward. */
public class SignInResult {
    public boolean signed;
    public int coins;
}
