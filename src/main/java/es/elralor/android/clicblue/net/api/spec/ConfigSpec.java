package es.elralor.android.clicblue.net.api.spec;

/**
 * Fields of a Config as the server API describes them; ConfigDbjo stores them.
 */
public interface ConfigSpec {
	public String getUrlVOD();
	public Boolean getInPromo();
}
