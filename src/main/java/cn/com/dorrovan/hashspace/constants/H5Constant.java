package cn.com.dorrovan.hashspace.constants;

public class H5Constant {
    public static final CharSequence SCHEME = "dorrovan://";
    public final static CharSequence SCHEME_TASK_SUBMIT = "dorrovan://task/post?";
    public final static CharSequence SCHEME_TASK_VOTE_FINISH = "dorrovan/task/vote/finish";
    /**
     * Uses the hashii scheme of AppConstants.KNOWN_SCHEME, unlike the dorrovan entries above.
     */
    public final static CharSequence SCHEME_MARKET_DETAIL = "hashii://residentRights/market/detail";

}
