package com.sysabex.fragment.trips;

import a3.a_2;

public class JourneyEventBus {

    private static final JourneyEventBus journeyEventBus = new JourneyEventBus();

    public static synchronized JourneyEventBus getInstance(){
        return journeyEventBus;
    }

    private JourneyEventBus(){}

    private a_2<Object> subject = new a_2();

    public a_2<Object> getOnJourneyEvent(){
        return subject;
    }

    /**
     * All three setters make the identical call on the one shared subject, so only the passed
     * object tells begin, end and update apart.
     */
    public void setOnJourneyBegin(Object journeyEventBus){
        subject.f(journeyEventBus);
    }
    public void setOnJourneyEnd(Object journeyEventBus){
        subject.f(journeyEventBus);
    }
    public void setOnJourneyUpdate(Object journeyEventBus){
        subject.f(journeyEventBus);
    }
}
