/*
 * Gives an empty body to every callback of SideburnsJavaListener, so a subclass overrides only the
 * rules it needs and every other callback does nothing. When an ANTLR ParseTreeWalker reaches a
 * rule node it calls enterEveryRule and then the rule-specific enter method, walks the children,
 * and then calls the rule-specific exit method followed by exitEveryRule. Token leaves go to
 * visitTerminal and error nodes to visitErrorNode. The class holds no fields, so one instance can
 * be used for any number of walks; a subclass that adds state takes on its own reset and ordering
 * needs.
 */
package com.yahoo.sideburns;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/** parse tree listener adapter class */
public class SideburnsJavaBaseListener implements SideburnsJavaListener {
    /**
     * Each enter/exit pair brackets the walk of the matching context's subtree, so state pushed in
     * an enter override can be popped in the matching exit in properly nested order.
     */
    @Override public void enterSideburnsExpression(SideburnsJavaParser.SideburnsExpressionContext ctx) { }
    @Override public void exitSideburnsExpression(SideburnsJavaParser.SideburnsExpressionContext ctx) { }

    @Override public void enterExpressionList(SideburnsJavaParser.ExpressionListContext ctx) { }
    @Override public void exitExpressionList(SideburnsJavaParser.ExpressionListContext ctx) { }

    /**
     * When contexts of one kind nest, their enter calls arrive outermost first and their exit
     * calls innermost first, so an override that tracks depth needs a stack rather than a single
     * field.
     */
    @Override public void enterExpression(SideburnsJavaParser.ExpressionContext ctx) { }
    @Override public void exitExpression(SideburnsJavaParser.ExpressionContext ctx) { }

    @Override public void enterLetExpression(SideburnsJavaParser.LetExpressionContext ctx) { }
    @Override public void exitLetExpression(SideburnsJavaParser.LetExpressionContext ctx) { }

    @Override public void enterTernaryExpression(SideburnsJavaParser.TernaryExpressionContext ctx) { }
    @Override public void exitTernaryExpression(SideburnsJavaParser.TernaryExpressionContext ctx) { }

    @Override public void enterBinaryExpression(SideburnsJavaParser.BinaryExpressionContext ctx) { }
    @Override public void exitBinaryExpression(SideburnsJavaParser.BinaryExpressionContext ctx) { }

    @Override public void enterConcatenationExpression(SideburnsJavaParser.ConcatenationExpressionContext ctx) { }
    @Override public void exitConcatenationExpression(SideburnsJavaParser.ConcatenationExpressionContext ctx) { }

    @Override public void enterRelationalOrExpression(SideburnsJavaParser.RelationalOrExpressionContext ctx) { }
    @Override public void exitRelationalOrExpression(SideburnsJavaParser.RelationalOrExpressionContext ctx) { }

    @Override public void enterRelationalAndExpression(SideburnsJavaParser.RelationalAndExpressionContext ctx) { }
    @Override public void exitRelationalAndExpression(SideburnsJavaParser.RelationalAndExpressionContext ctx) { }

    @Override public void enterRelationalEqualNotEqualExpression(SideburnsJavaParser.RelationalEqualNotEqualExpressionContext ctx) { }
    @Override public void exitRelationalEqualNotEqualExpression(SideburnsJavaParser.RelationalEqualNotEqualExpressionContext ctx) { }

    @Override public void enterRelationalGreaterLessExpression(SideburnsJavaParser.RelationalGreaterLessExpressionContext ctx) { }
    @Override public void exitRelationalGreaterLessExpression(SideburnsJavaParser.RelationalGreaterLessExpressionContext ctx) { }

    @Override public void enterAdditiveExpression(SideburnsJavaParser.AdditiveExpressionContext ctx) { }
    @Override public void exitAdditiveExpression(SideburnsJavaParser.AdditiveExpressionContext ctx) { }

    @Override public void enterMultiplicativeExpression(SideburnsJavaParser.MultiplicativeExpressionContext ctx) { }
    @Override public void exitMultiplicativeExpression(SideburnsJavaParser.MultiplicativeExpressionContext ctx) { }

    @Override public void enterUnaryExpression(SideburnsJavaParser.UnaryExpressionContext ctx) { }
    @Override public void exitUnaryExpression(SideburnsJavaParser.UnaryExpressionContext ctx) { }

    @Override public void enterPostfixExpression(SideburnsJavaParser.PostfixExpressionContext ctx) { }
    @Override public void exitPostfixExpression(SideburnsJavaParser.PostfixExpressionContext ctx) { }

    @Override public void enterPrimary(SideburnsJavaParser.PrimaryContext ctx) { }
    @Override public void exitPrimary(SideburnsJavaParser.PrimaryContext ctx) { }

    @Override public void enterArrayReference(SideburnsJavaParser.ArrayReferenceContext ctx) { }
    @Override public void exitArrayReference(SideburnsJavaParser.ArrayReferenceContext ctx) { }

    @Override public void enterMemberReference(SideburnsJavaParser.MemberReferenceContext ctx) { }
    @Override public void exitMemberReference(SideburnsJavaParser.MemberReferenceContext ctx) { }

    @Override public void enterFunctionCall(SideburnsJavaParser.FunctionCallContext ctx) { }
    @Override public void exitFunctionCall(SideburnsJavaParser.FunctionCallContext ctx) { }

    @Override public void enterFunctionArgs(SideburnsJavaParser.FunctionArgsContext ctx) { }
    @Override public void exitFunctionArgs(SideburnsJavaParser.FunctionArgsContext ctx) { }

    @Override public void enterVarReference(SideburnsJavaParser.VarReferenceContext ctx) { }
    @Override public void exitVarReference(SideburnsJavaParser.VarReferenceContext ctx) { }

    @Override public void enterLiteral(SideburnsJavaParser.LiteralContext ctx) { }
    @Override public void exitLiteral(SideburnsJavaParser.LiteralContext ctx) { }

    @Override public void enterBooleanLiteral(SideburnsJavaParser.BooleanLiteralContext ctx) { }
    @Override public void exitBooleanLiteral(SideburnsJavaParser.BooleanLiteralContext ctx) { }

    /**
     * These run for every rule node whatever its type: enterEveryRule just before the specific
     * enter method and exitEveryRule just after the specific exit, which makes them the place for
     * logic common to all contexts.
     */
    @Override public void enterEveryRule(ParserRuleContext ctx) { }
    @Override public void exitEveryRule(ParserRuleContext ctx) { }
    /**
     * Each token leaf reaches visitTerminal, while a token the parser marked as an error during
     * recovery goes only to visitErrorNode, so an override of visitTerminal alone never sees error
     * tokens.
     */
    @Override public void visitTerminal(TerminalNode node) { }
    @Override public void visitErrorNode(ErrorNode node) { }
}
