/*
 * The expression language of Sideburns templates: what stands between {{ and }}.
 *
 *   names      a, $features          the let-bound names, then the context, then the secondary
 *                                    context; each name looked up is added to the dependencies
 *   members    a.b, a[0], a['b']     maps by key, lists by index; null when missing
 *   calls      length(a), f(x, y)    the helper functions
 *   literals   12, 1.5, 'text', "text", true, false, null, [1, 2]
 *   operators  ! and unary -, * / %, + -, < > <= >=, == !=, &&, ||, ~ (joins as text),
 *              c ? a : b, let x = 1 in x + 1
 *
 * The value is computed while parsing. The branch that a ternary, && or || does not take is
 * parsed but not evaluated. Evaluation errors go to the error list and give null.
 */
grammar SideburnsJava;

@parser::header {
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
}

@parser::members {
private List<String> mErrors;
private List<String> mDependencies;
private Map<String, SideburnsFunction> mHelperFunctions;
private Map<String, Object> mContext;
private Map<String, Object> mSecondaryContext;
/** Scopes of let-bound names, innermost last. */
private final List<Map<String, Object>> mLocals = new ArrayList<Map<String, Object>>();
/** Above zero inside a branch whose value is not used: nothing there is evaluated. */
private int mSkip;

public void setErrors(List<String> errors) { mErrors = errors; }
public void setDependencies(List<String> dependencies) { mDependencies = dependencies; }
public void setHelperFunctions(Map<String, SideburnsFunction> helperFunctions) { mHelperFunctions = helperFunctions; }
public void setContext(Map<String, Object> context) { mContext = context; }
public void setSecondaryContext(Map<String, Object> secondaryContext) { mSecondaryContext = secondaryContext; }

private boolean evaluating() {
    return mSkip == 0 && getNumberOfSyntaxErrors() == 0;
}

private Object error(String message) {
    if (mErrors != null) mErrors.add(message);
    return null;
}

private Object lookup(String name) {
    for (int i = mLocals.size() - 1; i >= 0; i--) {
        if (mLocals.get(i).containsKey(name)) return mLocals.get(i).get(name);
    }
    if (mDependencies != null && !mDependencies.contains(name)) mDependencies.add(name);
    if (mContext != null && mContext.containsKey(name)) return mContext.get(name);
    return mSecondaryContext != null ? mSecondaryContext.get(name) : null;
}

private static Object member(Object target, Object key) {
    if (target instanceof Map) return ((Map<?, ?>) target).get(key instanceof String ? key : asString(key));
    if (target instanceof List && key instanceof Number) {
        List<?> list = (List<?>) target;
        int i = ((Number) key).intValue();
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }
    return null;
}

private Object call(String name, List<Object> args) {
    SideburnsFunction function = mHelperFunctions != null ? mHelperFunctions.get(name) : null;
    if (function == null) return error("Unknown function: " + name);
    try {
        return function.invoke(mContext, args.toArray());
    } catch (RuntimeException e) {
        return error(name + ": " + e);
    }
}

private static boolean truthy(Object value) {
    return asBoolean(value, value != null);
}

private static boolean same(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
        return ((Number) a).doubleValue() == ((Number) b).doubleValue();
    }
    return a == null ? b == null : a.equals(b);
}

private static boolean integral(Number n) {
    return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
}

private Object arithmetic(String op, Object a, Object b) {
    Number x = asNumber(a);
    Number y = asNumber(b);
    if (x == null || y == null) return error("Operator " + op + " needs numbers, got " + a + " and " + b);
    boolean whole = integral(x) && integral(y);
    long l = x.longValue(), m = y.longValue();
    double d = x.doubleValue(), e = y.doubleValue();
    switch (op) {
        case "+": return whole ? (Object) (l + m) : (Object) (d + e);
        case "-": return whole ? (Object) (l - m) : (Object) (d - e);
        case "*": return whole ? (Object) (l * m) : (Object) (d * e);
        case "/": return whole && m != 0 && l % m == 0 ? (Object) (l / m) : (Object) (d / e);
        default:
            if (whole && m == 0) return error("Division by zero");
            return whole ? (Object) (l % m) : (Object) (d % e);
    }
}

private Object compare(String op, Object a, Object b) {
    int c;
    if (a instanceof Number && b instanceof Number) {
        c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    } else if (a instanceof String && b instanceof String) {
        c = ((String) a).compareTo((String) b);
    } else {
        return error("Cannot compare " + a + " and " + b);
    }
    switch (op) {
        case "<": return c < 0;
        case ">": return c > 0;
        case "<=": return c <= 0;
        default: return c >= 0;
    }
}

private Object negate(Object value) {
    Number n = asNumber(value);
    if (n == null) return error("Cannot negate " + value);
    return integral(n) ? (Object) (-n.longValue()) : (Object) (-n.doubleValue());
}

private static String join(Object a, Object b) {
    return (a == null ? "" : asString(a)) + (b == null ? "" : asString(b));
}

private static Object number(String text) {
    try {
        return Long.valueOf(text);
    } catch (NumberFormatException e) {
        return Double.valueOf(text);
    }
}

private static String unquote(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 1; i < text.length() - 1; i++) {
        char c = text.charAt(i);
        if (c == '\\' && i + 1 < text.length() - 1) {
            c = text.charAt(++i);
            if (c == 'n') c = '\n';
            else if (c == 't') c = '\t';
        }
        sb.append(c);
    }
    return sb.toString();
}

/** Text of a value; whole doubles lose their ".0", so length('abc') gives "3". Null stays null. */
public static String asString(Object value) {
    if (value instanceof Double || value instanceof Float) {
        double d = ((Number) value).doubleValue();
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
    }
    return value == null ? null : String.valueOf(value);
}

/** Booleans as they are, numbers as non-zero, "true"/"false" and "" as text; else the default. */
public static Boolean asBoolean(Object value, boolean defaultValue) {
    if (value instanceof Boolean) return (Boolean) value;
    if (value instanceof Number) return ((Number) value).doubleValue() != 0;
    if (value instanceof String) {
        String s = (String) value;
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false") || s.isEmpty()) return false;
    }
    return defaultValue;
}

/** Numbers as they are, number text as Long or Double; else null. */
public static Number asNumber(Object value) {
    if (value instanceof Number) return (Number) value;
    if (value instanceof String) {
        String s = ((String) value).trim();
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
    return null;
}
}

sideburnsExpression returns [Object value]
@init { mSkip = 0; mLocals.clear(); }
    : expression EOF { $value = $expression.value; }
    ;

expressionList returns [List<Object> values]
@init { $values = new ArrayList<Object>(); }
    : ( first=expression { $values.add($first.value); }
        ( ',' next=expression { $values.add($next.value); } )* )?
    ;

expression returns [Object value]
    : letExpression { $value = $letExpression.value; }
    | ternaryExpression { $value = $ternaryExpression.value; }
    ;

letExpression returns [Object value]
    : 'let' name=IDENTIFIER '=' bound=expression 'in'
      { Map<String, Object> scope = new HashMap<String, Object>();
        scope.put($name.text, $bound.value);
        mLocals.add(scope); }
      body=expression
      { if (!mLocals.isEmpty()) mLocals.remove(mLocals.size() - 1);
        $value = $body.value; }
    ;

ternaryExpression returns [Object value]
locals [boolean take]
    : condition=binaryExpression { $value = $condition.value; }
      ( '?' { $take = truthy($condition.value); if (!$take) mSkip++; }
        yes=expression { if ($take) mSkip++; else mSkip--; }
        ':' no=expression { if ($take) mSkip--; $value = $take ? $yes.value : $no.value; }
      )?
    ;

binaryExpression returns [Object value]
    : concatenationExpression { $value = $concatenationExpression.value; }
    ;

concatenationExpression returns [Object value]
    : first=relationalOrExpression { $value = $first.value; }
      ( '~' next=relationalOrExpression { if (evaluating()) $value = join($value, $next.value); } )*
    ;

relationalOrExpression returns [Object value]
locals [boolean known]
    : first=relationalAndExpression { $value = $first.value; }
      ( '||' { $known = truthy($value); $value = $known; if ($known) mSkip++; }
        next=relationalAndExpression { if ($known) mSkip--; else $value = truthy($next.value); }
      )*
    ;

relationalAndExpression returns [Object value]
locals [boolean known]
    : first=relationalEqualNotEqualExpression { $value = $first.value; }
      ( '&&' { $known = !truthy($value); $value = !$known; if ($known) mSkip++; }
        next=relationalEqualNotEqualExpression { if ($known) mSkip--; else $value = truthy($next.value); }
      )*
    ;

relationalEqualNotEqualExpression returns [Object value]
    : first=relationalGreaterLessExpression { $value = $first.value; }
      ( op=('==' | '!=') next=relationalGreaterLessExpression
        { if (evaluating()) $value = same($value, $next.value) == $op.text.equals("=="); }
      )*
    ;

relationalGreaterLessExpression returns [Object value]
    : first=additiveExpression { $value = $first.value; }
      ( op=('<' | '>' | '<=' | '>=') next=additiveExpression
        { if (evaluating()) $value = compare($op.text, $value, $next.value); }
      )*
    ;

additiveExpression returns [Object value]
    : first=multiplicativeExpression { $value = $first.value; }
      ( op=('+' | '-') next=multiplicativeExpression
        { if (evaluating()) $value = arithmetic($op.text, $value, $next.value); }
      )*
    ;

multiplicativeExpression returns [Object value]
    : first=unaryExpression { $value = $first.value; }
      ( op=('*' | '/' | '%') next=unaryExpression
        { if (evaluating()) $value = arithmetic($op.text, $value, $next.value); }
      )*
    ;

unaryExpression returns [Object value]
    : '!' operand=unaryExpression { $value = !truthy($operand.value); }
    | '-' operand=unaryExpression { if (evaluating()) $value = negate($operand.value); }
    | postfixExpression { $value = $postfixExpression.value; }
    ;

postfixExpression returns [Object value]
    : primary { $value = $primary.value; }
      ( memberReference[$value] { $value = $memberReference.value; }
      | arrayReference[$value] { $value = $arrayReference.value; }
      )*
    ;

primary returns [Object value]
    : literal { $value = $literal.value; }
    | functionCall { $value = $functionCall.value; }
    | varReference { $value = $varReference.value; }
    | '(' expression ')' { $value = $expression.value; }
    | '[' expressionList ']' { $value = $expressionList.values; }
    ;

arrayReference [Object target] returns [Object value]
    : '[' index=expression ']' { if (evaluating()) $value = member($target, $index.value); }
    ;

memberReference [Object target] returns [Object value]
    : '.' IDENTIFIER { if (evaluating()) $value = member($target, $IDENTIFIER.text); }
    ;

functionCall returns [Object value]
    : IDENTIFIER functionArgs { if (evaluating()) $value = call($IDENTIFIER.text, $functionArgs.values); }
    ;

functionArgs returns [List<Object> values]
    : '(' expressionList ')' { $values = $expressionList.values; }
    ;

varReference returns [Object value]
    : IDENTIFIER { if (evaluating()) $value = lookup($IDENTIFIER.text); }
    ;

literal returns [Object value]
    : NUMBER { $value = number($NUMBER.text); }
    | STRING { $value = unquote($STRING.text); }
    | booleanLiteral { $value = $booleanLiteral.value; }
    | 'null' { $value = null; }
    ;

booleanLiteral returns [Boolean value]
    : 'true' { $value = Boolean.TRUE; }
    | 'false' { $value = Boolean.FALSE; }
    ;

NUMBER : [0-9]+ ( '.' [0-9]+ )? ( [eE] [+-]? [0-9]+ )? ;
STRING : '\'' ( '\\' . | ~['\\] )* '\'' | '"' ( '\\' . | ~["\\] )* '"' ;
IDENTIFIER : [a-zA-Z_$] [a-zA-Z_$0-9]* ;
WS : [ \t\r\n]+ -> skip ;
