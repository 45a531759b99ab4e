/*
 * Turns CSS-like style strings for colors, linear gradients, text shadows and box shadows into
 * Android color ints, shaders and value objects. parseColor is the shared base: gradient stops and
 * both shadow parsers pass their color text through it, and each of those callers catches its
 * IllegalArgumentException, logs a warning and returns null. createLinearGradient then takes a
 * Gradient such as parseGradient builds and turns its CSS angle into start and end points over a
 * box of the given size.
 */
package com.yahoo.mobile.android.broadway.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleParser {

    private static final String tag = StyleParser.class.getSimpleName();

    /**
     * Captures the three integer channels, with spaces allowed around each: "rgb(255, 0, 10)"
     * gives groups 255, 0 and 10.
     */
    private static final Pattern rgbPattern = Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");
    /**
     * Like rgbPattern plus a fourth alpha group that may carry a fraction, such as 0.5 or 1.
     */
    private static final Pattern rgbaPattern = Pattern.compile("rgba\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+(\\.\\d+)?)\\s*\\)");
    /**
     * Signed x and y offsets, an unsigned blur radius, then everything left as the color text, so
     * rgb() and rgba() colors with inner spaces still fit.
     */
    private static final Pattern textShadowPattern = Pattern.compile("^\\s*((?:-)?\\d+(?:\\.\\d+)?)\\s+((?:-)?\\d+(?:\\.\\d+)?)\\s+(\\d+(?:\\.\\d+)?)\\s+(.*)$");
    /**
     * Group 1 holds a "to" direction of up to two words and group 2 a degree angle; group 3 takes
     * every stop but the last, each ending in "%,", and group 4 takes the last stop without its
     * percent sign.
     */
    private static final Pattern gradientPattern = Pattern.compile("linear-gradient\\s*\\(\\s*(?:to\\s+(\\w+\\s*\\w*)|(\\-?\\d+)deg)\\s*,\\s*((?:(?:(?!\\s+\\d+\\.?\\d*%).)+\\s*\\d+\\.?\\d*%\\s*,)+)\\s*((?:(?!\\s+\\d%).)+\\s+\\d+\\.?\\d*)%\\s*\\)");
    /**
     * The color group may hold spaces, parentheses and commas so rgb() and rgba() colors fit;
     * backtracking leaves the final number to group 2.
     */
    private static final Pattern colorStopPattern = Pattern.compile("([#\\w\\(\\),\\s\\.]+)\\s+(\\d+\\.?\\d*)");
    /**
     * Optional case-insensitive "inset", then signed x and y offsets, unsigned blur and spread
     * radii, and the rest as the color.
     */
    private static final Pattern boxShadowPattern = Pattern.compile("^([iI][nN][sS][eE][tT]\\s+)?((?:-)?\\d+(?:\\.\\d+)?)\\s+((?:-)?\\d+(?:\\.\\d+)?)\\s+(\\d+(?:\\.\\d+)?)\\s+(\\d+(?:\\.\\d+)?)\\s+(.*)$");

    private static final Pattern whitespacePattern = Pattern.compile("\\s+");
    /**
     * Splits the middle stops where a percent sign meets a comma; String.split drops the empty
     * piece after the last "%,".
     */
    private static final Pattern stopSeparatorPattern = Pattern.compile("%\\s*,");

    /**
     * Parses a string representation of a color into an Android-compatible color int.
     * @param colorStr Valid Hex, RGB, or RGBA formatted color string.
     * @return An integer indicating the parsed color.
     * @throws java.lang.IllegalArgumentException
     */
    public static int parseColor(final String colorStr) throws IllegalArgumentException {
        int result;
        // Null or empty input throws rather than yielding a default color.
        if (TextUtils.isEmpty(colorStr)) {
            throw new IllegalArgumentException("Empty Color string.");
        }

        // Trimming lets stop colors with leading spaces, as produced by parseGradient, pass
        // through.
        String colorStrTrimmed = colorStr.trim();

        if (colorStrTrimmed.charAt(0) == '#') {
            // Hex color string: #RGB or #RRGGBB
            final int colorLen = colorStrTrimmed.length();
            // Length 4 is #RGB and 5 is #ARGB; expandShortHex doubles each digit, so "#f80"
            // becomes "#ff8800".
            if (colorLen == 4 || colorLen == 5) {
                result = Color.parseColor(expandShortHex(colorStrTrimmed));
            } else if (colorLen == 7 || colorLen == 9) {
                // Lengths 7 and 9 are #RRGGBB and #AARRGGBB, handed to Color.parseColor, which
                // throws IllegalArgumentException on bad digits.
                result = Color.parseColor(colorStrTrimmed);
            } else {
                throw new IllegalArgumentException("Unknown color format");
            }
        } else if (colorStrTrimmed.startsWith("rgb(")) {
            // RGB color style
            Matcher m = rgbPattern.matcher(colorStrTrimmed);
            // find() does not need the whole string to match, so text after the closing
            // parenthesis is ignored.
            if (m.find()) {
                int r = Integer.parseInt(m.group(1));
                int g = Integer.parseInt(m.group(2));
                int b = Integer.parseInt(m.group(3));
                result = Color.rgb(r, g, b);
            } else {
                throw new IllegalArgumentException("Unknown color format");
            }
        } else if (colorStrTrimmed.startsWith("rgba(")) {
            // RGBA color style
            Matcher m = rgbaPattern.matcher(colorStrTrimmed);
            if (m.find()) {
                int r = Integer.parseInt(m.group(1));
                int g = Integer.parseInt(m.group(2));
                int b = Integer.parseInt(m.group(3));
                float af = Float.parseFloat(m.group(4));
                // The alpha fraction is scaled by 255 and rounded: 0.5 gives 127.5, which rounds
                // to 128.
                int a = Math.round(af * 255);
                result = Color.argb(a, r, g, b);
            } else {
                throw new IllegalArgumentException("Unknown color format");
            }
        } else {
            // Anything not starting with '#', "rgb(" or "rgba(", including named colors, is
            // rejected.
            throw new IllegalArgumentException("Unknown color format");
        }

        return result;
    }

    public static LinearGradient createLinearGradient(final float width, final float height, final Gradient gradient) {
        LinearGradient result = null;

        if (gradient != null) {
            // The angle follows CSS: 0 points up and 90 points right, measured clockwise.
            int angle = gradient.getAngle();
            double angleInRadians = Math.toRadians((double)angle);

            // The gradient line's length is the box projected onto the direction: a 200 by 100 box
            // at 90 degrees gives 200·1 + 100·0 = 200.
            double metaLength1 = Math.abs(width * Math.sin(angleInRadians));
            double metaLength2 = Math.abs(height * Math.cos(angleInRadians));
            double metaLength = metaLength1 + metaLength2;

            PointF startPoint;
            // The start is the corner opposite the direction: up to 90 starts bottom-left, up to
            // 180 top-left, up to 270 top-right, and above that bottom-right.
            if (angle > 270) {
                startPoint = new PointF(width, height);
            } else if (angle > 180) {
                startPoint = new PointF(width, 0);
            } else if (angle > 90) {
                startPoint = new PointF(0, 0);
            } else {
                startPoint = new PointF(0, height);
            }

            // Continuing the example, start (0, 100) moves 200 to the right, giving end (200,
            // 100), a horizontal left-to-right gradient.
            PointF endPoint = offsetPoint(startPoint, angleInRadians, metaLength);

            // Colors and positions come straight from the Gradient, which parseGradient builds
            // with two arrays of the same length.
            result = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, gradient.getColors(), gradient.getPositions(), Shader.TileMode.REPEAT);
        }

        return result;
    }

    private static PointF offsetPoint (PointF point, double angleInRadians, double length) {
        float x, y;
        x = (float) (point.x + Math.sin(angleInRadians) * length);
        // Screen y grows downward, so moving toward angle 0 (up) subtracts length·cos from y.
        y = (float) (point.y + -1 * length * Math.cos(angleInRadians));

        return new PointF(x, y);
    }

    /**
     * Parse out a Gradient object from the specified string.
     *
     * @param gradientStr The css linear-gradient string to parse from.
     * @return A valid Gradient or null if a valid one cannot be parsed.
     */
    public static Gradient parseGradient(final String gradientStr) {
        Gradient gradient = null;

        if (!TextUtils.isEmpty(gradientStr)) {
            
            Matcher m = gradientPattern.matcher(gradientStr);
            if (m.find()) {
                int angle;
                try {
                    // Middle stops arrive as one string such as "#f00 0%, #0f0 50%,", which splits
                    // into "#f00 0" and " #0f0 50".
                    String middleStops = m.group(3);
                    String[] middleStopList = stopSeparatorPattern.split(middleStops);

                    String endingStop = m.group(4);
    
                    // The last stop, held apart in group 4, adds one color beyond the middle list.
                    int numColors = middleStopList.length + 1;
                    int[] colors = new int[numColors];
                    float[] positions = new float[numColors];
                    for (int i = 0; i < numColors; ++i) {
                        String temp = i < middleStopList.length ? middleStopList[i] : endingStop;
                        Matcher stopMatcher = colorStopPattern.matcher(temp);
                        if (stopMatcher.find()) {
                            colors[i] = StyleParser.parseColor(stopMatcher.group(1));
                            // The percent becomes a 0..1 fraction: "50" gives 0.5.
                            positions[i] = Float.parseFloat(stopMatcher.group(2)) / 100;
                        } else {
                            // One unreadable stop discards the whole gradient.
                            return null;
                        }
                    }
    
                    String to = m.group(1);
                    if (to != null) {
                        // For example "to top right" gives group 1 "top right" and angle 45.
                        angle = parseGradientDirection(to.trim());
                    } else {
                        // A degree value may be negative, as in "-45deg".
                        angle = Integer.parseInt(m.group(2));
                    }
                    
                    gradient = new Gradient(angle, colors, positions);
                } catch (IllegalArgumentException e) {
                    BroadwayLog.warn(tag, "Invalid color in gradient: " + gradientStr);
                }
            }
        }

        return gradient;
    }
    
    private static int parseGradientDirection(final String direction) {
        int result = 0;
        // Collapses runs of whitespace so "top   right" matches the "top right" case; unknown
        // words fall through to 0.
        String trimmed = whitespacePattern.matcher(direction).replaceAll(" ");
        switch (trimmed) {
            case "top":
                result = 0;
                break;
            case "right":
                result = 90;
                break;
            case "bottom":
                result = 180;
                break;
            case "left":
                result = 270;
                break;
            case "top right":
            case "right top":
                result = 45;
                break;
            case "bottom right":
            case "right bottom":
                result = 135;
                break;
            case "bottom left":
            case "left bottom":
                result = 225;
                break;
            case "top left":
            case "left top":
                result = 315;
                break;
            default:
                result = 0;
                break;
        }
        
        return result;
    }
    
    private static String expandShortHex(final String shortHex) {
        StringBuilder sb = new StringBuilder("#");
        // Index 0 is the '#', so only the digits after it are doubled.
        for (int i = 1; i < shortHex.length(); ++i) {
            String charStr = shortHex.substring(i, i+1);
            sb.append(charStr)
                    .append(charStr);
        }
        return sb.toString();
    }

    /**
     * Parse out the three text shadow parameters from the specified string.
     *
     * @param shadowStr The css text-shadow string to parse from.
     * @return A valid TextShadow or null if a valid one cannot be parsed.
     */
    public static TextShadow parseTextShadow(final String shadowStr) {
        TextShadow textShadow = null;

        if (!TextUtils.isEmpty(shadowStr)) {

            Matcher m = textShadowPattern.matcher(shadowStr);
            if (m.find()) {
                try {
                    float offsetX = Float.parseFloat(m.group(1));
                    float offsetY = Float.parseFloat(m.group(2));
                    float blurRadius = Float.parseFloat(m.group(3));
                    int color = parseColor(m.group(4));
    
                    // TextShadow takes blur first, unlike the offset-first order of BoxShadow.
                    textShadow = new TextShadow(blurRadius, offsetX, offsetY, color);
                } catch (IllegalArgumentException e) {
                    BroadwayLog.warnWithThrowable(tag, "Exception during parseTextShadow: " + shadowStr, e);
                }
            }
        }

        return textShadow;
    }
    
    /**
     * Parse out the five box shadow parameters from the specified string.
     *
     * @param boxShadowStr The css box-shadow string to parse from.
     * @return A valid BoxShadow object or null if a valid one cannot be parsed.
     */
    public static BoxShadow parseBoxShadow(final String boxShadowStr) {
        BoxShadow boxShadow = null;

        if (!TextUtils.isEmpty(boxShadowStr)) {

            Matcher m = boxShadowPattern.matcher(boxShadowStr);
            if (m.find()) {
                try {
                    // Group 1 is set only when the inset prefix is present.
                    boolean isInset = m.group(1) != null;
                    float offsetX = Float.parseFloat(m.group(2));
                    float offsetY = Float.parseFloat(m.group(3));
                    float blurRadius = Float.parseFloat(m.group(4));
                    float spreadRadius = Float.parseFloat(m.group(5));
                    int color = parseColor(m.group(6));
    
                    boxShadow = new BoxShadow(offsetX, offsetY, blurRadius, spreadRadius, color, isInset);
                } catch (IllegalArgumentException e) {
                    BroadwayLog.warnWithThrowable(tag, "Exception during parseBoxShadow: " + boxShadowStr, e);
                }
            }
        }

        return boxShadow;
    }
}
