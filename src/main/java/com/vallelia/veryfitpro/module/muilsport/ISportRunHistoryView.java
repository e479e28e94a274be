/*
 * Receives the run detail bean that SportRunHistoryDetailPresenter fills once every field is
 * computed.
 */
package com.vallelia.veryfitpro.module.muilsport;

import com.vallelia.veryfitpro.base.IBaseView;
import com.vallelia.veryfitpro.common.bean.SportRunHistoryBean;

public interface ISportRunHistoryView extends IBaseView {
    void getRunHistoryDetail(SportRunHistoryBean historyBean);
}
