// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.ConsultSource): where a customer
// service chat was opened from (page URL, page title, custom text).
package com.qiyukf.unicorn.api;

public class ConsultSource {

    final String sourceUrl;
    final String sourceTitle;
    final String custom;

    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
