/*
 * Turns a numeric timestamp and a build string into a lowercase MD5 hex signature. getAutograph
 * takes four single digits from the timestamp's decimal text as parameters, runs the digits from
 * index 10 onward through the mutually recursive SecretDate and SecretFact with a counter of 2,
 * appends buildNo to the resulting number and hashes that text with Md5Class.md5. The timestamp
 * text must be at least 13 characters long or the substring calls throw.
 */
package com.syrorex.gaozhongapp.xgk.tools;

public class Encryption {
    static public  String getAutograph(Long timeStr,String buildNo)
    {
        Long p_1 = Long.valueOf(timeStr.toString().substring(4, 5));
        // Zero digits are raised to 1 because P_2 and P_4 later serve as modulo divisors, where 0
        // would throw ArithmeticException.
        if (p_1 == 0) {
            p_1 = p_1 + 1;
        }
        Long p_2 = Long.valueOf(timeStr.toString().substring(6, 7));
        if (p_2 == 0) {
            p_2 = p_2 + 1;
        }
        Long p_3 = Long.valueOf(timeStr.toString().substring(10, 11));
        if (p_3 == 0) {
            p_3 = p_3 + 1;
        }
        Long p_4 = Long.valueOf(timeStr.toString().substring(12, 13));
        if (p_4 == 0) {
            p_4 = p_4 + 1;
        }
        ParameterModel model = new ParameterModel(p_1, p_2, p_3, p_4);
        String prefix =  buildNo ;
        String suffix =  timeStr.toString().substring(10,timeStr.toString().length());
        // Example: timeStr 1234567890123 gives P_1=5, P_2=7, P_3=1, P_4=3 and suffix 123; 123^5 is
        // 126, 126%7 is 0, so SecretDate returns (126*1)^3 = 125 and source is "125" followed by
        // buildNo.
        String source =  SecretDate(Long.valueOf(suffix), model,2).toString() + prefix;
        return Md5Class.md5(source);
    }

    public static class ParameterModel {
        public Long P_1;
        public Long P_2;
        public Long P_3;
        public Long P_4;

        public ParameterModel(Long P_1, Long P_2, Long P_3, Long P_4) {
            this.P_1 = P_1;
            this.P_2 = P_2;
            this.P_3 = P_3;
            this.P_4 = P_4;
        }
    }
    /**
     * Recursion ends because SecretFact passes counter-1 back here, so counter 2 allows at most
     * two round trips, each lowering param by one, before a branch computes directly.
     */
    public static Long SecretDate(Long param,ParameterModel model,int counter ){
        Long result = 0L;
        if( counter>0 ){
            if( (param^model.P_1)%model.P_2==0 ){
                result = ((param^model.P_1)*model.P_3)^model.P_4;
            }else{
                result = SecretFact(param-1,counter,model);
            }
        }else{
            // Java binds * tighter than ^, so this is param ^ (P_4*P_3), then ^ P_2; SecretFact's
            // else branch groups the same way.
            result = (param^model.P_4*model.P_3)^model.P_2;
        }
        return result;
    }
    public static Long SecretFact(Long param,int counter,ParameterModel model){
        Long result = 0L;
        if( counter>0 ){
            if( (param^model.P_3)%model.P_4!=0 ){
                result = SecretDate(param,model,counter-1);
            }else{
                result = ((param^model.P_3)*model.P_1)^model.P_2;
            }
        }else{
            result = (param^model.P_2*model.P_1)^model.P_3;
        }
        return result;
    }
}
