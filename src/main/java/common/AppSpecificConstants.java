/*
 * Supplies the subclass of BaseAppSpecificConstants that fills in one code piece, the script for
 * the parrot form, and keeps every other empty default it inherits.
 */
package common;

public class AppSpecificConstants extends BaseAppSpecificConstants {


    public AppSpecificConstants() {}

    /**
     * Returns a script that defines myFunction. It reads the formname, day, month and year fields,
     * adds each lowercased letter's alphabet position (a is 1), the eight digits of the date and
     * today's day of the month, and saves the name and that total modulo 12 in localStorage.
     * Example: name ab gives 3, date 05/03/2020 gives 12, and on day 10 the total is 25, so 1 is
     * stored. Day and month must hold two characters and year four, or a digit reads as NaN.
     */
    public String getParrotNewFormJS() {
        return (
            "<script>function " +
            "myFunction(){var kjname=document.getElementById(\"formname\").value; " +
            "var kjday=document.getElementById(\"day\").value; " +
            "var kjmonth=document.getElementById(\"month\").value; " +
            "var kjyear=document.getElementById(\"year\").value; " +
            "var kjn=kjname.length; var kjsum=0; " +
            "for (i=0; i < kjn; i++){" +
            "var kjres=kjname.toLowerCase(); " +
            "var kjz=kjres.charCodeAt(i) - 96;" +
            "kjsum=kjsum + kjz;" +
            "}" +
            "var d1=kjday.charCodeAt(0)-48;" +
            "var d2=kjday.charCodeAt(1)-48;" +
            "var d3=kjmonth.charCodeAt(0)-48;" +
            "var d4=kjmonth.charCodeAt(1)-48;" +
            "var d5=kjyear.charCodeAt(0)-48;" +
            "var d6=kjyear.charCodeAt(1)-48;" +
            "var d7=kjyear.charCodeAt(2)-48;" +
            "var d8=kjyear.charCodeAt(3)-48;" +
            "var kjlength=d1+d2+d3+d4+d5+d6+d7+d8; " +
            "var d=new Date(); " +
            "var today=d.getDate(); " +
            "var kjtotal=kjsum+kjlength+today; " +
            "var kjselected=kjtotal % 12;" +
            "localStorage.setItem(\"kjename\",kjname);" +
            "localStorage.setItem(\"kjeselected\",kjselected);" +
            "}</script>"
        );
    }

}
