/*
 * Collects app code pieces behind string getters, so a caller can hold this type and receive a
 * subclass's text wherever one overrides a getter, and the empty default everywhere else.
 */
package common;

/**
 * This class contains methods that return app-specific code pieces;
 * each defaults to an empty string.
 */
public class BaseAppSpecificConstants {


    /**
     * Keeps no state, so one instance can serve every getter call in any order.
     */
    public BaseAppSpecificConstants() {}

    /**
     * Every getter here takes no arguments and returns a constant, so repeated calls give equal
     * strings.
     */
    public String getKiliJosiyamJavascript() {
        return "";
    }

    public String getKiliJosiyamAppData() {
        return "";
    }

    public String getEngKiliJosiyamJavascript() {
        return "";
    }

    public String getResumeType1Html() {
        return "";
    }

    public String getResumeType2Html() {
        return "";
    }

    public String getResumeProfileJs() {
        return "";
    }

    public String getKollamHtml() {
        return "";
    }

    public String getKollamAppData() {
        return "";
    }

    public String getPraisesAppData() {
        return "";
    }

    public String getPraisesIndexHtml() {
        return "";
    }

    public String getPraisesPromisesHtml() {
        return "";
    }

    public String getPraisesSlideHtml() {
        return "";
    }

    public String getPraisesSongsHtml() {
        return "";
    }

    public String getPraisesEnglishHtml() {
        return "";
    }

    public String getEventCalendarJs() {
        return "";
    }

    public String getAstroDataJs() {
        return "";
    }

    public String getTeluguEventCalendarJs() {
        return "";
    }

    public String getTeluguAstroDataJs() {
        return "";
    }

    /**
     * Written on one line like the other short getters below, but it behaves exactly like the
     * multi-line ones.
     */
    public String getTelugurasicalculator() { return  ""; }

    public String getMalayalamEventCalendarJs() {
        return "";
    }

    public String getMalayalamAstroDataJs() {
        return "";
    }

    public String getMalayalamrasicalculator() { return  ""; }

    public String getRasipalanData() {
        return "";
    }

    public String getComputerJosiyam() {return "";}

    public String getNadiJosiyam() {return "";}


    /**
     * AppSpecificConstants overrides this getter to return the parrot form script, so a call
     * through a BaseAppSpecificConstants reference to that subclass returns the script and not the
     * empty string.
     */
    public String getParrotNewFormJS() { return "";}

}
