package com.ralretra.core.index;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.util.LocationUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.core.KeywordAnalyzer;
import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * {@link LuceneIndexWriter} over a Lucene index in the home's index folder
 * ({@link LocationUtil#getIndexLocation()}).
 * <p>
 * Each {@link Content} is one document: the content fields ({@link Content#CONTENT_FIELD_CONTENTID},
 * URL, PROVIDER, TYPE, MODIFICATIONDATE) are stored untokenized, the full text is stored and tokenized
 * in {@link Content#CONTENT_FIELD_FULLTEXT}, and every attribute is a stored, tokenized field of its
 * name with one value per single value of the attribute. Every change is committed and the searcher
 * that {@link LuceneIndexReaderImpl} reads through is refreshed before the method returns.
 */
public class LuceneIndexWriterImpl implements LuceneIndexWriter {

	private static final Logger LOGGER = Logger.getLogger(LuceneIndexWriterImpl.class);

	private Directory directory;
	private IndexWriter indexWriter;
	private SearcherManager searcherManager;

	/**
	 * Opens the index in the home's index folder, creating it when there is none.
	 */
	public void init() throws RalreTraException {
		File location = LocationUtil.getIndexLocation();
		LOGGER.info("Opening the index " + location);
		try {
			directory = FSDirectory.open(location.toPath());
			IndexWriterConfig config = new IndexWriterConfig(createAnalyzer());
			config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
			indexWriter = new IndexWriter(directory, config);
			indexWriter.commit();
			searcherManager = new SearcherManager(indexWriter, null);
		} catch (IOException e) {
			throw new RalreTraException("Could not open the index " + location, e, RalreTraException.SEVERITY_FATAL);
		}
	}

	public void add(Content contentM) throws RalreTraException {
		try {
			indexWriter.addDocument(createDocument(contentM));
			changed();
		} catch (IOException e) {
			throw new RalreTraException("Could not add content " + contentM.getContentId() + " to the index", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	public void remove(Content contentM) throws RalreTraException {
		try {
			indexWriter.deleteDocuments(idTerm(contentM.getContentId()));
			changed();
		} catch (IOException e) {
			throw new RalreTraException("Could not remove content " + contentM.getContentId() + " from the index", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Replaces the document of the content's id.
	 */
	public void update(Content contentM) throws RalreTraException {
		try {
			indexWriter.updateDocument(idTerm(contentM.getContentId()), createDocument(contentM));
			changed();
		} catch (IOException e) {
			throw new RalreTraException("Could not update content " + contentM.getContentId() + " in the index", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Commits and closes the index.
	 */
	public void close() throws RalreTraException {
		LOGGER.info("Closing the index");
		try {
			searcherManager.close();
			indexWriter.close();
			directory.close();
		} catch (IOException e) {
			throw new RalreTraException("Could not close the index", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Answers how often the term occurs in the full texts of all contents.
	 */
	public int getGlobalTermFreq(String termM) throws RalreTraException, IOException {
		IndexSearcher searcher = acquireSearcher();
		try {
			return (int) searcher.getIndexReader().totalTermFreq(fullTextTerm(termM));
		} finally {
			releaseSearcher(searcher);
		}
	}

	/**
	 * Answers the number of term occurrences in the full texts of all contents.
	 */
	public double getNumberOfTerms() throws IOException, RalreTraException {
		IndexSearcher searcher = acquireSearcher();
		try {
			return searcher.getIndexReader().getSumTotalTermFreq(Content.CONTENT_FIELD_FULLTEXT);
		} finally {
			releaseSearcher(searcher);
		}
	}

	/**
	 * @return a searcher over the current state of the index; hand it back with
	 *         {@link #releaseSearcher(IndexSearcher)}
	 */
	IndexSearcher acquireSearcher() throws IOException {
		return searcherManager.acquire();
	}

	void releaseSearcher(IndexSearcher searcherM) throws IOException {
		searcherManager.release(searcherM);
	}

	Analyzer getAnalyzer() {
		return indexWriter.getAnalyzer();
	}

	/**
	 * @return the term of the full-text field as the analyzer would index the given word
	 */
	Term fullTextTerm(String termM) {
		return new Term(Content.CONTENT_FIELD_FULLTEXT, getAnalyzer().normalize(Content.CONTENT_FIELD_FULLTEXT, termM));
	}

	static Term idTerm(long contentIdM) {
		return new Term(Content.CONTENT_FIELD_CONTENTID, String.valueOf(contentIdM));
	}

	/**
	 * Standard analysis for the full text and the attributes; the content fields are kept as they are.
	 */
	private static Analyzer createAnalyzer() {
		Map<String, Analyzer> keywordFields = new HashMap<String, Analyzer>();
		for (String name : Attribute.BASE_NAMES_LIST) {
			keywordFields.put(name, new KeywordAnalyzer());
		}
		return new PerFieldAnalyzerWrapper(new StandardAnalyzer(), keywordFields);
	}

	private static Document createDocument(Content contentM) {
		Document document = new Document();
		document.add(new StringField(Content.CONTENT_FIELD_CONTENTID, String.valueOf(contentM.getContentId()), Field.Store.YES));
		document.add(new StringField(Content.CONTENT_FIELD_URL, contentM.getContentUrl(), Field.Store.YES));
		document.add(new StringField(Content.CONTENT_FIELD_PROVIDER, contentM.getProvider(), Field.Store.YES));
		document.add(new StringField(Content.CONTENT_FIELD_TYPE, contentM.getType(), Field.Store.YES));
		document.add(new StringField(Content.CONTENT_FIELD_MODIFICATIONDATE, String.valueOf(contentM.getModificationDate()), Field.Store.YES));
		if (contentM.getFulltext() != null) {
			document.add(new TextField(Content.CONTENT_FIELD_FULLTEXT, contentM.getFulltext(), Field.Store.YES));
		}
		for (Attribute attribute : contentM.getAttributes()) {
			for (String value : attribute.getValues()) {
				document.add(new TextField(attribute.getName(), value, Field.Store.YES));
			}
		}
		return document;
	}

	/**
	 * Makes a change durable and visible to the searchers.
	 */
	private void changed() throws IOException {
		indexWriter.commit();
		searcherManager.maybeRefreshBlocking();
	}
}
