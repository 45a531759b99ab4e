package com.yahoo.sideburns;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class Sideburns {
    /**
     * Matches {{...}} with no braces inside, so nested braces are never captured as one
     * expression.
     */
    private static final String INTERPOLATION_REGEXP = "\\{\\{([^{}]*)\\}\\}";
    
    /**
     * Concurrent map so helpers may be added or removed while another thread evaluates.
     */
    private ConcurrentHashMap<String, SideburnsFunction> mHelperFunctions;
    private Pattern mPattern;
    private Map<String, Object> mSecondaryContext = null;
    
    public Sideburns() {
        mHelperFunctions = new ConcurrentHashMap<String, SideburnsFunction>();
        mPattern = Pattern.compile(INTERPOLATION_REGEXP);
        
        // load default helper functions
        SideburnsHelpers.addHelpers(mHelperFunctions);
    }
    
    /**
     * Adds a function that can be called in all sideburns expressions handed to
     * this instance of Sideburns. Null names or functions are ignored.
     * 
     * @param name function name
     * @param function
     */
    public void addHelperFunction(String name, SideburnsFunction function) {
        if(name == null || function == null) return;
        mHelperFunctions.put(name, function);
    }
    
    /**
     * Removes a helper function.
     * 
     * @param name
     */
    public void removeHelperFunction(String name) {
        mHelperFunctions.remove(name);
    }
    
    /**
     * Looks for a helper function on this instance of Sideburns.
     *  
	 * @param name helper function name
	 */
    public boolean hasHelperFunction(String name) {
        return mHelperFunctions.containsKey(name);
    }

    /**
     * Add values that exist outside the current context. Primarily useful for functions that don't
     * take context as an argument.
     *
     * @param secondaryContext
     */
    public void setSecondaryContext(Map<String, Object> secondaryContext) {
        this.mSecondaryContext = secondaryContext;
    }

    /**
     * Evaluates a sideburns expression and returns a value.
     * 
     * @param text expression to be interpreted
     * @param context root object to be used for interpretation
     * @param errors errors encountered
     * @return result of evaluating the expression
     */
    public Object evaluateAsValue(String text, final Map<String, Object> context, final List<String> errors, final List<String> dependencies) {
        StringBuilder output = new StringBuilder(text.length());
        Matcher matcher = mPattern.matcher(text);
        
        int lastEnd = 0;
        Object value = null;
        // Holds the start of the current expression so the listener, created once, reports
        // positions within the whole text rather than within the expression.
        final AtomicInteger matchStart = new AtomicInteger(0);
        
        // create an error listener that will offset the char position in the error by matchStart
        BaseErrorListener errorListener = new BaseErrorListener() {
            @Override
            public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
                if(errors != null) {
                    // The reported position is the start of the expression, after "{{", plus the
                    // column inside it; e.g. "{{" at 10 with column 3 reports char 15.
                    errors.add("Error at char " + String.valueOf(matchStart.get() + charPositionInLine) + ": " + msg);
                }
            }
        };
        
        // One parser is reused for every match in the text; only its token stream is replaced each
        // time.
        SideburnsJavaParser parser = new SideburnsJavaParser(null);
        parser.setErrors(errors);
        parser.setDependencies(dependencies);
        parser.setHelperFunctions(mHelperFunctions);
        parser.setContext(context);
        parser.addErrorListener(errorListener);
        // Read from the field at call time, so a later setSecondaryContext call affects only later
        // evaluations.
        parser.setSecondaryContext(mSecondaryContext);

        // search for instances of {{expression}}
        while (matcher.find()) {
            String expression = matcher.group(1);
        	// A fresh lexer is built for each expression, and the shared listener is added to it.
        	SideburnsJavaLexer lexer = new SideburnsJavaLexer(new ANTLRInputStream(expression));
        	lexer.addErrorListener(errorListener);
            parser.setTokenStream(new CommonTokenStream(lexer));
            matchStart.set(matcher.start(1));
            
            try {
                value = parser.sideburnsExpression().value;
                // Any syntax error discards the value even when the parser still produced one.
                if (parser.getNumberOfSyntaxErrors() != 0) value = null;
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are recorded only when errors is non-null; the expression then counts
                // as null.
                if(errors != null) errors.add(e.toString());
                value = null;
            }
            
            // if the whole text is a single expression, return its value unconverted (primitive, object, list)
            if (matcher.start() == 0 && matcher.end() == text.length()) {
                // Returned before any literal text is appended, so output is unused on this path.
                return value;
            }
            
            if (lastEnd < matcher.start()) output.append(text.substring(lastEnd, matcher.start()));
            
            // interpolate a value back into the text
            if (value != null) output.append(value);
            lastEnd = matcher.end();
        }
        
        // Appends the text after the final match; text with no matches is returned unchanged as a
        // String.
        if (lastEnd < text.length())
            output.append(text.substring(lastEnd, text.length()));
        
        // Whenever text is not one single expression the result is always a String, even an empty
        // one.
        value = output.toString();
        
        return value;
    }
    
    /**
     * Evaluates a sideburns expression and returns a string.
     * 
     * @param text expression to be interpreted
     * @param context root object to be used for interpretation
     * @param errors errors encountered
     * @return result of evaluating the expression
     */
    public String evaluateAsString(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        Object value = evaluateAsValue(text, context, errors, dependencies);
        // Conversion of the raw value, including null, is left to the parser's asString.
        return SideburnsJavaParser.asString(value);
    }
    
    /**
     * Evaluates a sideburns expression and returns a boolean.
     * 
     * @param text expression to be interpreted
     * @param context root object to be used for interpretation
     * @param errors errors encountered
     * @return result of evaluating the expression
     */
    public Boolean evaluateAsBoolean(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        Object value = evaluateAsValue(text, context, errors, dependencies);
        // false is passed as the fallback for values that cannot be read as a boolean.
        return SideburnsJavaParser.asBoolean(value, false);
    }
    
    /**
     * Evaluates a sideburns expression and returns a number.
     * 
     * @param text expression to be interpreted
     * @param context root object to be used for interpretation
     * @param errors errors encountered
     * @return result of evaluating the expression
     */
    public Number evaluateAsNumber(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        Object value = evaluateAsValue(text, context, errors, dependencies);
        return SideburnsJavaParser.asNumber(value);
    }
    
    public Object evaluateExpressionAsValue(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        // Wrapping in braces makes the whole input one match, so the raw value comes back; text
        // that itself contains braces will not match as a single expression.
        return evaluateAsValue("{{" + text + "}}", context, errors, dependencies);
    }
    
    public String evaluateExpressionAsString(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        Object value = evaluateExpressionAsValue(text, context, errors, dependencies);
        return SideburnsJavaParser.asString(value);
    }
    
    public Boolean evaluateExpressionAsBoolean(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        Object value = evaluateExpressionAsValue(text, context, errors, dependencies);
        return SideburnsJavaParser.asBoolean(value, false);
    }
    
    public Number evaluateExpressionAsNumber(String text, Map<String, Object> context, List<String> errors, List<String> dependencies) {
        Object value = evaluateExpressionAsValue(text, context, errors, dependencies);
        return SideburnsJavaParser.asNumber(value);
    }
    
    public Object evaluateAsValue(String text, Map<String, Object> context, List<String> errors) {
        return evaluateAsValue(text, context, errors, null);
    }
    
    public String evaluateAsString(String text, Map<String, Object> context, List<String> errors) {
        return evaluateAsString(text, context, errors, null);
    }
    
    public Boolean evaluateAsBoolean(String text, Map<String, Object> context, List<String> errors) {
        return evaluateAsBoolean(text, context, errors, null);
    }
    
    public Number evaluateAsNumber(String text, Map<String, Object> context, List<String> errors) {
        return evaluateAsNumber(text, context, errors, null);
    }
    
    public Object evaluateAsValue(String text, Map<String, Object> context) {
        return evaluateAsValue(text, context, null, null);
    }
    
    public String evaluateAsString(String text, Map<String, Object> context) {
        return evaluateAsString(text, context, null, null);
    }
    
    public Boolean evaluateAsBoolean(String text, Map<String, Object> context) {
        return evaluateAsBoolean(text, context, null, null);
    }
    
    public Number evaluateAsNumber(String text, Map<String, Object> context) {
        return evaluateAsNumber(text, context, null, null);
    }
    
}
