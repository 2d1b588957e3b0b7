package es.elralor.android.clicblue.net.api.spec;

/**
 * Fields of a Channel as the server API describes them; ChannelDbjo stores them.
 */
public interface ChannelSpec {
	public Long getId();
	public Integer getChannelType();
	public Boolean getRecommended();
	public String getServiceType();
	public String getStreamType();
	public Integer getChannelNumber();
	public Integer getCatchupHours();
	public Integer getIdGenre();
	public Integer getIdSubgenre();
	public Integer getIdParental();
	public String getLogo();
	public String getUrl();
	public String getInfoUrl();
	public String getChannelName();
	public String getChannelDesc();
	public Integer getNpvr();
}
