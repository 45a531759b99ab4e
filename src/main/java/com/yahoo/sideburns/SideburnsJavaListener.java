/*
 * Declares the callbacks an ANTLR ParseTreeWalker makes while walking a SideburnsJavaParser tree:
 * one enter and one exit method per parser rule context type, plus the generic callbacks inherited
 * from ParseTreeListener. A direct implementation must supply every method; extending
 * SideburnsJavaBaseListener gives empty ones instead. A new context type needs its pair added both
 * here and in the base class, or the base class will not compile.
 */
package com.yahoo.sideburns;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/** parse tree listener interface */
public interface SideburnsJavaListener extends ParseTreeListener {
    /**
     * Each callback takes the concrete context type, so an implementation can reach that rule's
     * children through the context's accessors without casting.
     */
    void enterSideburnsExpression(SideburnsJavaParser.SideburnsExpressionContext ctx);
    void exitSideburnsExpression(SideburnsJavaParser.SideburnsExpressionContext ctx);

    void enterExpressionList(SideburnsJavaParser.ExpressionListContext ctx);
    void exitExpressionList(SideburnsJavaParser.ExpressionListContext ctx);

    void enterExpression(SideburnsJavaParser.ExpressionContext ctx);
    void exitExpression(SideburnsJavaParser.ExpressionContext ctx);

    void enterLetExpression(SideburnsJavaParser.LetExpressionContext ctx);
    void exitLetExpression(SideburnsJavaParser.LetExpressionContext ctx);

    void enterTernaryExpression(SideburnsJavaParser.TernaryExpressionContext ctx);
    void exitTernaryExpression(SideburnsJavaParser.TernaryExpressionContext ctx);

    void enterBinaryExpression(SideburnsJavaParser.BinaryExpressionContext ctx);
    void exitBinaryExpression(SideburnsJavaParser.BinaryExpressionContext ctx);

    void enterConcatenationExpression(SideburnsJavaParser.ConcatenationExpressionContext ctx);
    void exitConcatenationExpression(SideburnsJavaParser.ConcatenationExpressionContext ctx);

    /**
     * The order of declarations here has no effect on call order; the shape of the parse tree
     * being walked decides which callback runs when.
     */
    void enterRelationalAndExpression(SideburnsJavaParser.RelationalAndExpressionContext ctx);
    void exitRelationalAndExpression(SideburnsJavaParser.RelationalAndExpressionContext ctx);

    void enterRelationalOrExpression(SideburnsJavaParser.RelationalOrExpressionContext ctx);
    void exitRelationalOrExpression(SideburnsJavaParser.RelationalOrExpressionContext ctx);

    void enterRelationalEqualNotEqualExpression(SideburnsJavaParser.RelationalEqualNotEqualExpressionContext ctx);
    void exitRelationalEqualNotEqualExpression(SideburnsJavaParser.RelationalEqualNotEqualExpressionContext ctx);

    void enterRelationalGreaterLessExpression(SideburnsJavaParser.RelationalGreaterLessExpressionContext ctx);
    void exitRelationalGreaterLessExpression(SideburnsJavaParser.RelationalGreaterLessExpressionContext ctx);

    void enterAdditiveExpression(SideburnsJavaParser.AdditiveExpressionContext ctx);
    void exitAdditiveExpression(SideburnsJavaParser.AdditiveExpressionContext ctx);

    void enterMultiplicativeExpression(SideburnsJavaParser.MultiplicativeExpressionContext ctx);
    void exitMultiplicativeExpression(SideburnsJavaParser.MultiplicativeExpressionContext ctx);

    void enterUnaryExpression(SideburnsJavaParser.UnaryExpressionContext ctx);
    void exitUnaryExpression(SideburnsJavaParser.UnaryExpressionContext ctx);

    void enterPostfixExpression(SideburnsJavaParser.PostfixExpressionContext ctx);
    void exitPostfixExpression(SideburnsJavaParser.PostfixExpressionContext ctx);

    void enterPrimary(SideburnsJavaParser.PrimaryContext ctx);
    void exitPrimary(SideburnsJavaParser.PrimaryContext ctx);

    void enterArrayReference(SideburnsJavaParser.ArrayReferenceContext ctx);
    void exitArrayReference(SideburnsJavaParser.ArrayReferenceContext ctx);

    void enterMemberReference(SideburnsJavaParser.MemberReferenceContext ctx);
    void exitMemberReference(SideburnsJavaParser.MemberReferenceContext ctx);

    void enterFunctionCall(SideburnsJavaParser.FunctionCallContext ctx);
    void exitFunctionCall(SideburnsJavaParser.FunctionCallContext ctx);

    void enterFunctionArgs(SideburnsJavaParser.FunctionArgsContext ctx);
    void exitFunctionArgs(SideburnsJavaParser.FunctionArgsContext ctx);

    void enterVarReference(SideburnsJavaParser.VarReferenceContext ctx);
    void exitVarReference(SideburnsJavaParser.VarReferenceContext ctx);

    void enterLiteral(SideburnsJavaParser.LiteralContext ctx);
    void exitLiteral(SideburnsJavaParser.LiteralContext ctx);

    /**
     * An exit callback runs only after the walker has finished the whole subtree of that context,
     * so every child's callbacks have already fired by then.
     */
    void enterBooleanLiteral(SideburnsJavaParser.BooleanLiteralContext ctx);
    void exitBooleanLiteral(SideburnsJavaParser.BooleanLiteralContext ctx);
}
