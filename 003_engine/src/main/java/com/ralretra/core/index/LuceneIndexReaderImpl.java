package com.ralretra.core.index;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.FieldInfo;
import org.apache.lucene.index.FieldInfos;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;

/**
 * {@link LuceneIndexReader} over the index of a {@link LuceneIndexWriterImpl}: it reads through the
 * writer's near-real-time searcher, so it sees every change as soon as the writer returns.
 * <p>
 * Queries are parsed with the Lucene query syntax; words without a field are looked for in the full
 * text and in the values of all attributes, and <code>NAME:word</code> looks in one attribute or
 * content field.
 */
public class LuceneIndexReaderImpl implements LuceneIndexReader {

	private static final Logger LOGGER = Logger.getLogger(LuceneIndexReaderImpl.class);

	private final LuceneIndexWriterImpl indexWriter;

	public LuceneIndexReaderImpl(LuceneIndexWriterImpl indexWriterM) {
		this.indexWriter = indexWriterM;
	}

	/**
	 * Answers the best matches first, with their score as weight; at most as many as the index holds.
	 */
	public Collection<Result> search(final String queryM, int maxResultsM) throws RalreTraException {
		if (StringUtils.isBlank(queryM)) {
			throw new RalreTraException("The query is empty");
		}
		IndexSearcher searcher = acquire();
		try {
			Query query = new MultiFieldQueryParser(getSearchFields(searcher), indexWriter.getAnalyzer()).parse(queryM);
			Collection<Result> results = new ArrayList<Result>();
			int max = Math.min(maxResultsM, searcher.getIndexReader().maxDoc());
			if (max < 1) {
				return results;
			}
			TopDocs topDocs = searcher.search(query, max);
			for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
				Document document = searcher.storedFields().document(scoreDoc.doc);
				results.add(new Result(Long.parseLong(document.get(Content.CONTENT_FIELD_CONTENTID)),
						document.get(Content.CONTENT_FIELD_PROVIDER), scoreDoc.score));
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String.format("search(%s, %s) found %s of %s", queryM, maxResultsM, results.size(), topDocs.totalHits));
			}
			return results;
		} catch (ParseException e) {
			throw new RalreTraException("Could not parse the query '" + queryM + "'", e, RalreTraException.SEVERITY_ERROR);
		} catch (IOException e) {
			throw new RalreTraException("Could not search for '" + queryM + "'", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * Answers the content with its content fields and those of the named attributes it has; the named
	 * field {@link Content#CONTENT_FIELD_FULLTEXT} sets the full text, and no names (null) give no
	 * attributes. The index keeps the attribute values only, so the attributes come back as text
	 * attributes that are not keys, multivalued when they have more than one value.
	 *
	 * @return the content, or null when the index holds none of this id
	 */
	public Content getContent(long idM, Collection<String> fieldNamesM) throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			Document document = getDocument(searcher, idM);
			if (document == null) {
				return null;
			}
			Content content = new Content();
			content.setContentId(idM);
			content.setContentUrl(document.get(Content.CONTENT_FIELD_URL));
			content.setProvider(document.get(Content.CONTENT_FIELD_PROVIDER));
			content.setType(document.get(Content.CONTENT_FIELD_TYPE));
			content.setModificationDate(Long.parseLong(document.get(Content.CONTENT_FIELD_MODIFICATIONDATE)));
			if (fieldNamesM != null) {
				for (String name : fieldNamesM) {
					if (Content.CONTENT_FIELD_FULLTEXT.equals(name)) {
						content.setFulltext(document.get(name));
					} else if (!Attribute.RESERVED_NAMES_LIST.contains(name)) {
						String[] values = document.getValues(name);
						if (values.length > 0) {
							content.addAttribute(new Attribute(name, StringUtils.join(values, Attribute.MULTIVALUE_SEPARATOR),
									Attribute.ATTRIBUTE_TYPE_TEXT, false, values.length > 1));
						}
					}
				}
			}
			return content;
		} catch (IOException e) {
			throw new RalreTraException("Could not read content " + idM + " from the index", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * Answers the number of contents whose full text holds the term.
	 */
	public int getDF(String termM) throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			return searcher.getIndexReader().docFreq(indexWriter.fullTextTerm(termM));
		} catch (IOException e) {
			throw new RalreTraException("Could not read the document frequency of '" + termM + "'", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * Answers Lucene's maxDoc: one more than the highest document number, removed documents
	 * counted until their segments are merged.
	 */
	public int getMaxDoc() throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			return searcher.getIndexReader().maxDoc();
		} finally {
			release(searcher);
		}
	}

	/**
	 * @return the full text of the content, or null when the index holds none for this id
	 */
	public String getContentText(long contentIdM) throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			Document document = getDocument(searcher, contentIdM);
			return document == null ? null : document.get(Content.CONTENT_FIELD_FULLTEXT);
		} catch (IOException e) {
			throw new RalreTraException("Could not read content " + contentIdM + " from the index", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * Answers a result with weight zero for each given id the index holds, in the given order.
	 */
	public Collection<Result> getResults(Long... ids) throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			Collection<Result> results = new ArrayList<Result>();
			for (Long id : ids) {
				Document document = getDocument(searcher, id);
				if (document != null) {
					results.add(new Result(id, document.get(Content.CONTENT_FIELD_PROVIDER), 0));
				}
			}
			return results;
		} catch (IOException e) {
			throw new RalreTraException("Could not read contents " + Arrays.toString(ids) + " from the index", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * Answers the stored values of the field in the documents of the given ids, in the given order.
	 */
	public Collection<String> getFieldValues(String fieldNameM, Collection<Long> idsM) throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			List<String> values = new ArrayList<String>();
			for (Long id : idsM) {
				Document document = getDocument(searcher, id);
				if (document != null) {
					values.addAll(Arrays.asList(document.getValues(fieldNameM)));
				}
			}
			return values;
		} catch (IOException e) {
			throw new RalreTraException("Could not read field " + fieldNameM + " from the index", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * Answers the sorted names of all fields (content fields, full text, attributes) of the documents
	 * of the given ids.
	 */
	public Collection<String> getFieldNames(Collection<Long> idsM) throws RalreTraException {
		IndexSearcher searcher = acquire();
		try {
			Collection<String> names = new TreeSet<String>();
			for (Long id : idsM) {
				Document document = getDocument(searcher, id);
				if (document != null) {
					for (IndexableField field : document.getFields()) {
						names.add(field.name());
					}
				}
			}
			return names;
		} catch (IOException e) {
			throw new RalreTraException("Could not read the fields of " + idsM + " from the index", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			release(searcher);
		}
	}

	/**
	 * @return the full-text field and all attribute fields of the index
	 */
	private static String[] getSearchFields(IndexSearcher searcherM) {
		List<String> fields = new ArrayList<String>();
		fields.add(Content.CONTENT_FIELD_FULLTEXT);
		for (FieldInfo info : FieldInfos.getMergedFieldInfos(searcherM.getIndexReader())) {
			if (!Attribute.RESERVED_NAMES_LIST.contains(info.name)) {
				fields.add(info.name);
			}
		}
		return fields.toArray(new String[fields.size()]);
	}

	private static Document getDocument(IndexSearcher searcherM, long idM) throws IOException {
		TopDocs topDocs = searcherM.search(new TermQuery(LuceneIndexWriterImpl.idTerm(idM)), 1);
		if (topDocs.scoreDocs.length == 0) {
			return null;
		}
		return searcherM.storedFields().document(topDocs.scoreDocs[0].doc);
	}

	private IndexSearcher acquire() throws RalreTraException {
		try {
			return indexWriter.acquireSearcher();
		} catch (IOException e) {
			throw new RalreTraException("Could not open the index", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	private void release(IndexSearcher searcherM) throws RalreTraException {
		try {
			indexWriter.releaseSearcher(searcherM);
		} catch (IOException e) {
			throw new RalreTraException("Could not release the index searcher", e, RalreTraException.SEVERITY_ERROR);
		}
	}
}
