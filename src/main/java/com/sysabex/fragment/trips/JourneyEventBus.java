/*
 * Sends journey events to subscribers through one process-wide RxJava PublishSubject. The begin,
 * end and update methods all push the given object into the same stream, so subscribers tell
 * events apart by type and see only events sent after they subscribe.
 */
package com.sysabex.fragment.trips;

import io.reactivex.rxjava3.subjects.PublishSubject;

public class JourneyEventBus {

    private static final JourneyEventBus journeyEventBus = new JourneyEventBus();

    public static synchronized JourneyEventBus getInstance(){
        return journeyEventBus;
    }

    private JourneyEventBus(){}

    private PublishSubject<Object> subject = PublishSubject.create();

    public PublishSubject<Object> getOnJourneyEvent(){
        return subject;
    }

    public void setOnJourneyBegin(Object event){
        subject.onNext(event);
    }
    public void setOnJourneyEnd(Object event){
        subject.onNext(event);
    }
    public void setOnJourneyUpdate(Object event){
        subject.onNext(event);
    }
}
