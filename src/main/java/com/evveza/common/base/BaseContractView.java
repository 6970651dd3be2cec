package com.evveza.common.base;

/** The view side of an MVP contract: it is handed its presenter. */
public interface BaseContractView<P> {

    void setPresenter(P presenter);
}
