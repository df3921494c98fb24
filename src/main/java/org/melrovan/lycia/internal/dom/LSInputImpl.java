/*
 * Holds the fields of a DOM Load and Save input exactly as they are set, with no checks or
 * conversion. Each getter returns what its setter last stored. Before any set, the object fields
 * are null and certifiedText is false.
 */
package org.melrovan.lycia.internal.dom;

import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.ls.LSInput;

/**
 * Plain holder of an input's streams and identifiers.
 */
public class LSInputImpl implements LSInput {

	private Reader characterStream;
	/**
	 * The streams are only held here and are never opened or closed by this class; whoever reads
	 * the input owns them.
	 */
	private InputStream byteStream;
	private String stringData;
	/**
	 * OsgiResourceResolverImpl fills only the byte stream and the public, system and base
	 * identifiers, so the other fields stay unset there.
	 */
	private String systemId;
	private String publicId;
	private String baseURI;
	private String encoding;
	/**
	 * Defaults to false, as every boolean field does.
	 */
	private boolean certifiedText;

	@Override
	public Reader getCharacterStream() {
		return this.characterStream;
	}

	@Override
	public void setCharacterStream(final Reader characterStream) {
		this.characterStream = characterStream;
	}

	@Override
	public InputStream getByteStream() {
		return this.byteStream;
	}

	@Override
	public void setByteStream(final InputStream byteStream) {
		this.byteStream = byteStream;
	}

	@Override
	public String getStringData() {
		return this.stringData;
	}

	@Override
	public void setStringData(final String stringData) {
		this.stringData = stringData;
	}

	@Override
	public String getSystemId() {
		return this.systemId;
	}

	@Override
	public void setSystemId(final String systemId) {
		this.systemId = systemId;
	}

	@Override
	public String getPublicId() {
		return this.publicId;
	}

	@Override
	public void setPublicId(final String publicId) {
		this.publicId = publicId;
	}

	@Override
	public String getBaseURI() {
		return this.baseURI;
	}

	@Override
	public void setBaseURI(final String baseURI) {
		this.baseURI = baseURI;
	}

	@Override
	public String getEncoding() {
		return this.encoding;
	}

	@Override
	public void setEncoding(final String encoding) {
		this.encoding = encoding;
	}

	@Override
	public boolean getCertifiedText() {
		return this.certifiedText;
	}

	@Override
	public void setCertifiedText(final boolean certifiedText) {
		this.certifiedText = certifiedText;
	}
}
