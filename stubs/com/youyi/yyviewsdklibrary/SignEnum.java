// Stand-in for the maker's (com.youyi) yyviewsdklibrary SignEnum: the signing identities YYSDK.isRightSign checks.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    cyvidor
}
